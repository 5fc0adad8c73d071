/*
 * Plain holder for one user's profile fields as filled in by ProfileListCallback; a field missing
 * from the response stays null.
 */
package unnamed;

public class UserProfile {
    public String userId;
    public String nick;
    public String icon;
    public String taobaoId;
    public String email;
    public String mobile;
}
