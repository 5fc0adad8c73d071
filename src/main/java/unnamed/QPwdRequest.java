/*
 * Overrides setQPwd so the given value is stored in params under the qpwd key.
 */
package unnamed;

public class QPwdRequest extends CloudRequest{
	@Override
	public void setQPwd(String qpwd) {
		params.put("qpwd", qpwd);
	}
}
