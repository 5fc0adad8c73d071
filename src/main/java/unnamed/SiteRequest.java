/*
 * Adds user ids, count, site, optype, order and a time window to params only. None of these reach
 * the json body, so the request is sent through getParams, as RecentChatLogRequest does.
 */
package unnamed;

public class SiteRequest extends CloudRequest {
    public void setUids(String uids) {
        params.put("uids", uids);
    }

    public void setCount(int count) {
        params.put("count", Integer.toString(count));
    }
    public void setSite(String site) {
        params.put("site", site);
    }
    /**
     * Writes the raw optype string into params only, the same as the inherited method.
     */
    @Override
    public void setOpTypeRaw(String optype) {
        params.put("optype", optype);
    }


    public void setOrder(int order) {
        params.put("order", Integer.toString(order));
    }

    public void setBeginTime(long time) {
        params.put("btime", Long.toString(time));
    }

    public void setEndTime(long time) {
        params.put("etime", Long.toString(time));
    }
}
