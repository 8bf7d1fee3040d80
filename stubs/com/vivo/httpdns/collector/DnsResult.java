// Stand-in for the HTTP DNS SDK's result of one lookup (com.vivo.httpdns.collector.DnsResult): the host,
// the way it was resolved ("http" or the system's), its own time and the whole lookup's time.
package com.vivo.httpdns.collector;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsResult {

    public String host;
    public String dnsType;
    public long cost;
    public long totalCost;

    public String getHost() {
        return host;
    }

    public String getDnsType() {
        return dnsType;
    }

    /** Time this lookup took, in milliseconds. */
    public long getCost() {
        return cost;
    }

    /** Time the whole resolution of the host took, in milliseconds. */
    public long getTotalCost() {
        return totalCost;
    }

    /** The result as a JSON object for the DNS event. */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("host", host);
        json.put("dns_type", dnsType);
        json.put("cost", cost);
        json.put("total_cost", totalCost);
        return json;
    }
}
