package com.calraro.holistichealth.base;

import androidx.lifecycle.ViewModel;

/**
 * Base of the app's view models; each keeps its own LiveData fields and request methods.
 */
public class BaseViewModel extends ViewModel {
}
