/*
 * Receives a list row click with its position and bound item.
 */
package app.callback.list;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}
