package app.sdk.tasks.model;

/**
 * The server's answer to sdk_init, sdk_neo_refresh and the ApiRequestTask posts, parsed with Gson.
 * ct, pt, rt, vr and vt are -1 when the server leaves them out, which keeps the stored setting.
 */
public class ApiResponse {
    public String status;
    public String message;
    public int availableCurrency;
    public int pendingCurrency;
    public int spentCurrency;
    /**
     * 1 = send the installed app list.
     */
    public int sendAppList;
    public int ct = -1;
    public int pt = -1;
    public int rt = -1;
    public int vr = -1;
    public int vt = -1;
    public boolean checkRetention;

    public int getCt() {
        return ct;
    }

    public int getPt() {
        return pt;
    }

    public int getRt() {
        return rt;
    }

    public int getVr() {
        return vr;
    }

    public int getVt() {
        return vt;
    }
}
