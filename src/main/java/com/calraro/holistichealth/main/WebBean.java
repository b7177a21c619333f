/*
 * Declares a package-private subtype of BaseBean that adds no members of its own.
 */
package com.calraro.holistichealth.main;

import com.calraro.holistichealth.bean.BaseBean;

class WebBean extends BaseBean {
}
