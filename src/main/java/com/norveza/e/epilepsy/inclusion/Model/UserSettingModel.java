/*
 * Declares an empty class with no fields or methods.
 */
package com.norveza.e.epilepsy.inclusion.Model;

public class UserSettingModel {
}
