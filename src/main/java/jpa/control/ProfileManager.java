/*
 * Declares an empty manager that only inherits what Base provides.
 */
package jpa.control;

public class ProfileManager extends Base {

}
