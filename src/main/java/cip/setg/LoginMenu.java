package cip.setg;

/**
 * Factory of the sign-in page the applications menu opens before the administrator settings when
 * a password is set.
 */
public final class LoginMenu extends Login
{
    protected String getNamePrefix()
    {
        return "LOGINMENU";
    }
}
