package unnamed;

// The account in play: set at login, null when logged out (a lost link then leads back to the login screen).
public final class Config {
    /**
     * One value for the whole program; every screen reads this same static field.
     */
    public static String accountName;
}
