/*
 * Declares one permission name as a string constant inside a nested permission class.
 */
package belrino.idream.stafftaskmanagment;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "belrino.idream.stafftaskmanagment.permission.C2D_MESSAGE";

    }

}
