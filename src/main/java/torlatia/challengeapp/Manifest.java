/*
 * Defines the app's custom C2D_MESSAGE permission name as a string constant.
 */
package torlatia.challengeapp;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "torlatia.challengeapp.permission.C2D_MESSAGE";
    }
}
