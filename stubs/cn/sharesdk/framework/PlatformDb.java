// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (see ShareSDK.java): the account data a
// platform keeps after a sign-in. No sign-in completes here, so it holds nothing.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
