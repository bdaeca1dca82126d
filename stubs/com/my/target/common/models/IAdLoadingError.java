// Stand-in for myTarget's loading error (com.my.target.common.models.IAdLoadingError): why a slot
// had no ad.
package com.my.target.common.models;

public interface IAdLoadingError {
    int getCode();

    String getMessage();
}
