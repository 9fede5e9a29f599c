/*
 * Holds license fields (expiry in epoch seconds, type text, status text and a validity flag) and
 * derives the display status, expiry checks and free-license detection from them; getStatusText
 * builds on getStatus, which parses the status string.
 */
package com.pelsatec;

public class License {
    /**
     * Shared default instance: its empty status gives Invalid, valid is false, and a timeout of 0
     * counts as expired.
     */
    public static final License PVS_STUDIO_EXE_NOT_FOUND_LICENSE_OBJECT = new License();

    private final String FREE_USER_NAME = "PVS-Studio Free";
    private final String FREE_SERIAL_NUMBER = "FREE-FREE-FREE-FREE";

    public enum Status {
        Invalid,
        Trial,
        Timeout,
        Valid,
    }

    public long timeout = 0;
    public String type = "";
    public String status = "";
    public boolean valid = false;

    public String getStatusText() {
        switch (getStatus()) {
            case Timeout:
                return "Expired License";
            case Invalid:
                return "Invalid License";
            case Trial:
                return "Trial License";
            case Valid:
                return "Valid License";
        }
        return "";
    }

    public Status getStatus() {
        // Case-insensitive match; empty or unknown text yields Invalid.
        switch (status.toLowerCase()) {
            case "trial":
                return Status.Trial;
            case "timeout":
                return Status.Timeout;
            case "valid":
                return Status.Valid;
        }
        return Status.Invalid;
    }

    public boolean isTimedOut() {
        // timeout is in seconds, so the current millisecond time is divided by 1000 before
        // comparing.
        return timeout < System.currentTimeMillis() / 1000;
    }

    public long getDaysLeft() {
        // Integer division truncates toward zero: 200000 seconds left gives 2, and up to a day
        // past expiry still gives 0.
        return (timeout - System.currentTimeMillis() / 1000) / (24 * 60 * 60);
    }

    public boolean isEnterprise() {
        return type.contains("Enterprise");
    }

    public boolean isFreeLicense(String userName, String serialNumber) {
        return FREE_USER_NAME.equals(userName) && FREE_SERIAL_NUMBER.equals(serialNumber);
    }
}
