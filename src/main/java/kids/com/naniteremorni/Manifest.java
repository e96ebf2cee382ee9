/*
 * Declares one string constant naming a custom C2D_MESSAGE permission, nested under a permission
 * class.
 */
package kids.com.naniteremorni;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.english.rhymes.FiveLittleMonkeys.KidsSongs.permission.C2D_MESSAGE";
    }
}
