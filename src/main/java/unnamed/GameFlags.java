package unnamed;

public class GameFlags {
    // set while a shot is in flight: actors do not start falling meanwhile
    public static boolean locked;
}
