/*
 * Request for tribe data: the range flag, time, count, tribe id, uid and uuid go into both forms.
 * setUid keeps the raw uid in params but puts a lower-cased, Base64Util-encoded form into json.
 * setTribeId writes the id as a string in both forms. setPwd is overridden to write params only.
 */
package unnamed;

import com.alibaba.wxlib.util.Base64Util;

import org.json.JSONException;

public class TribeRequest extends CloudRequest {
  /**
   * The superclass constructor already sets out to "mobile", so this put leaves the value the
   * same; any exception is swallowed.
   */
  public TribeRequest() {
    try {
      this.json.put("out", "mobile");
    } catch (Exception localException) {
    }
  }
  
  public void setRangeFlag(int type)
  {
    this.params.put("rangeflag", String.valueOf(type));
    try
    {
      this.json.put("rangeflag", type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void setPwd(String pwd)
  {
    this.params.put("pwd", pwd);
  }
  
  public void setTime(long time) {
    this.params.put("time", String.valueOf(time));
    try {
      this.json.put("time", time);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  public void setCount(int count) {
    this.params.put("count", String.valueOf(count));
    try {
      this.json.put("count", count);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  public void setTribeId(long tribeId) {
    this.params.put("tribeid", String.valueOf(tribeId));
    try
    {
      this.json.put("tribeid", String.valueOf(tribeId));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Lower-casing happens before encoding, so json gets the same encoding for ids that differ only
   * in case while params keeps the original; uid must not be null.
   */
  public void setUid(String uid) {
    this.params.put("uid", uid);
    try {
      this.json.put("uid", Base64Util.fetchEcodeLongUserId(uid.toLowerCase()));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * uuid is a long here and goes into json as a number.
   */
  public void setUuid(long uuid) {
    this.params.put("uuid", String.valueOf(uuid));
    try {
      this.json.put("uuid", uuid);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
