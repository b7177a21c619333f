/*
 * Declares an empty public class with no fields or methods.
 */
package com.calraro.holistichealth.uilts;

public class VideoUilts {
}
