/*
 * Declares an empty class with no fields, methods or behavior.
 */
package lom.car.tracker.pay;

public class Test {

}
