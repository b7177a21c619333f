package com.calraro.holistichealth.bean;

/**
 * Declared as the element type of an unused list in HospitalLsitAdapter; it carries nothing.
 */
public class KeyBean {
}
