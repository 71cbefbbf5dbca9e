package app.config;

/**
 * PermissionCallback 的 Binder 实现基类
 */
public abstract class PermissionCallbackStub extends PermissionCallback.Stub {
}
