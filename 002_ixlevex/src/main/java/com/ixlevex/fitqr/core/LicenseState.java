/*
 * Holds one license's counters, its date window and its frame allowance, and answers whether
 * today's date and a given frame count are still allowed.
 */
package com.ixlevex.fitqr.core;

import java.util.Calendar;

/**
 * <p>Record the information of current license</p>
 */
final class LicenseState
{
    
    LicenseState(){
        Calendar cal = Calendar.getInstance();
        // Encodes the date as year*10000 + month*100 + day, with Calendar's zero-based month
        // shifted up by one, so a later day always compares as a larger integer.
        int ymdValue = (cal.get(Calendar.YEAR)*100 + cal.get(Calendar.MONTH)+1+0)*100 + cal.get(Calendar.DAY_OF_MONTH) ;
        today = ymdValue;
        // today must be set first, because reset copies it into both dates.
        reset();
    }
    
    int frameCount;
    
    int sessionCount;
    
    int mode;
    
    int licenseStatus;
    
    /** 授权有效期起始时间Valid time Cycle (start date)*/
    int startDate;

    /** 授权有效期终止时间Valid time cycle (end date) */
    int expiryDate;

    /** 脱机使用帧数frames can be used */
    int licensedFrames;
    
    int pendingFrames;
    
    int today;
    
    /** Device Id*/
    String deviceId;
    
    String licenseCode;
    
    void reset(){
        expiryDate = today;
        startDate = today;
        frameCount = 0;
        licensedFrames = 0;
        pendingFrames = 0;
        sessionCount = 0;
        mode = DecodeHandler.sourceNone;
        deviceId = "";
        licenseCode = "";
        licenseStatus = 0;
    }
  
    final boolean isDateAllowed(){
        // Needs a positive licenseStatus; an expiryDate of 0 means no end date, and otherwise
        // today must be strictly before it.
        boolean allowed = (licenseStatus > 0 && (today < expiryDate || expiryDate==0));
        if(DecodeHandler.logLevel >= 5) FitLog.debug(DecodeHandler.TAG, ""+licenseStatus+",now="+today+",expired="+expiryDate);
        return allowed;
    }
    
    final boolean isFramesAllowed(int useFrames) {
        // With 100 licensed frames, 99 passes and 100 fails, while 0 licensed frames means no
        // limit.
        boolean allowed = (licenseStatus > 0 &&(useFrames < licensedFrames || licensedFrames == 0));
        if(DecodeHandler.logLevel >= 5) FitLog.debug(DecodeHandler.TAG, ""+licenseStatus+",useFrames="+useFrames+",licFrames="+licensedFrames);
        return allowed;
    }
}
