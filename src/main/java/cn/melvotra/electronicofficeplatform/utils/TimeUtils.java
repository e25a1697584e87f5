/*
 * Declares an empty class with no fields or methods.
 */
package cn.melvotra.electronicofficeplatform.utils;

public class TimeUtils {

}
