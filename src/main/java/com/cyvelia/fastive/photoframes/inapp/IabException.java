package com.cyvelia.fastive.photoframes.inapp;

public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /**
     * Returns the IABResult (contains the error code and message)
     * which caused this exception to get thrown.
     *
     * @return IabResult
     */
    public IabResult getResult() {
        return mResult;
    }
}
