/*
 * Declares an empty public class with no fields or methods.
 */
package belrino.idream.stafftaskmanagment;

public class DataGenerator {
}
