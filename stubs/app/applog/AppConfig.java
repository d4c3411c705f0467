// Stand-in for the analytics SDK (ByteDance AppLog) internals that app/applog, its copied facade, names: plain stand-in, nothing is sent.
package app.applog;

/** The start configuration of an SDK instance. */
public class AppConfig {

    private String statsTableName;

    public String getStatsTableName() {
        return statsTableName;
    }

    public void setStatsTableName(String statsTableName) {
        this.statsTableName = statsTableName;
    }
}
