/*
 * Process-wide click counter checked against Config.limit and cleared by reset().
 */
package app.helper.limit;

/**
 * 点击限制：未启动应用的点击次数不超过 Config.limit，每次启动应用后清零
 */
public class LimitManager {

    public static class Config {
        /** 应用市场页面 */
        public String url = "https://play.google.com/store/apps/details?id=com.lion.market";
        /** 两次启动之间允许的点击次数 */
        public int limit = 3;
    }

    private static final LimitManager instance = new LimitManager();

    public final Config config = new Config();
    public int count = 0;

    public static LimitManager getInstance() {
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * 记一次点击，返回是否仍在允许次数内
     */
    public synchronized boolean hasRemaining() {
        // Counts before comparing: with limit 3, calls one to three return true, the fourth
        // returns false, and count keeps rising until reset.
        count++;
        return count <= config.limit;
    }

    public synchronized void reset() {
        count = 0;
    }
}
