/*
 * Holds one account's identity, access token and server addresses, read from a Bundle in the
 * constructor and written back by toBundle under the same keys. The hashed user id comes from the
 * bundle, or else from a hash of user_id. Birthdays are parsed with each pattern in
 * BIRTH_DATE_FORMATS in turn and always written back in the first one. Equality and hashing use
 * only userId and token. expirationInMillis turns the relative expiry in seconds into an absolute
 * time based on Clock.
 */
package com.samsung.android.service.health.base.samsungaccount;

import android.os.Bundle;
import android.text.TextUtils;

import com.samsung.android.service.health.base.util.Clock;
import com.samsung.android.service.health.base.util.FingerPrintUtil;
import com.samsung.android.service.health.base.util.LOG;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SamsungAccountInfo {
    public static final String TAG = LOG.makeTag("SamsungAccountInfo");
    /**
     * Tried in order, and the order matters: "19900102" fails the 14-digit pattern for lack of the
     * hour, minute and second fields and is then read by "yyyyMMdd".
     */
    public static final String[] BIRTH_DATE_FORMATS = {"yyyyMMddHHmmss", "yyyyMMdd"};
    public final String userId;
    public final String mcc;
    public final String apiServerUrl;
    public final String authServerUrl;
    public final String hashedUserId;
    public final String token;
    public final Date birthDate;
    public String mMail;
    /**
     * Seconds until the token expires, relative and not an instant; 0 when the bundle has no such
     * key, since that is Bundle.getLong's default.
     */
    public long mExpiresIn;

    public SamsungAccountInfo(Bundle bundle) {
        this.userId = bundle.getString("user_id");
        this.mcc = bundle.getString("mcc");
        this.token = bundle.getString("access_token");
        this.apiServerUrl = bundle.getString("api_server_url");
        this.authServerUrl = bundle.getString("auth_server_url");
        // Must run after userId is assigned, because the fallback hashes that value.
        this.hashedUserId = hashedUserId(bundle, this.userId);
        this.mMail = bundle.getString("mail");
        this.mExpiresIn = bundle.getLong("access_token_expires_in");
        this.birthDate = parseBirthDate(bundle.getString("birthday"));
    }

    public static String hashedUserId(Bundle bundle, String id) {
        String hashedUserId = bundle.getString("hashed_user_id");
        // A bundle value always wins; when it is absent, id is hashed; when both are absent the
        // result is null.
        return hashedUserId != null ? hashedUserId : id == null ? null : FingerPrintUtil.getHash(id);
    }

    public static Date parseBirthDate(String date) {
        // Null and "" return null without logging; only non-empty strings that match neither
        // pattern are logged.
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : BIRTH_DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            // Strict parsing makes out-of-range fields such as month 13 throw instead of rolling
            // over, so the loop moves on to the next pattern.
            format.setLenient(false);
            try {
                return format.parse(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        LOG.e(TAG, "Failed to parse string: " + date);
        return null;
    }

    public static String toBirthDateString(Date date) {
        // Always writes the 14-digit form, so a date read as "19900102" is written back as
        // "19900102000000", which the first pattern parses on the next read.
        return date == null ? null : new SimpleDateFormat(BIRTH_DATE_FORMATS[0], Locale.US).format(date);
    }

    public Bundle toBundle() {
        Bundle out = new Bundle();
        out.putString("user_id", this.userId);
        out.putString("mcc", this.mcc);
        out.putString("access_token", this.token);
        out.putString("api_server_url", this.apiServerUrl);
        out.putString("auth_server_url", this.authServerUrl);
        out.putString("hashed_user_id", this.hashedUserId);
        out.putString("birthday", toBirthDateString(this.birthDate));
        // When mail is null or empty the key is left out, so a constructor reading this bundle
        // gets null for mMail.
        if (!TextUtils.isEmpty(this.mMail)) {
            out.putString("mail", this.mMail);
        }
        out.putLong("access_token_expires_in", this.mExpiresIn);
        return out;
    }

    @Override
    public String toString() {
        return "SA uid: " + LOG.safeSubString(this.userId, 3) + ", mcc: " + this.mcc + ", addr: " + LOG.safeSubString(this.mMail, 3) + ", api: " + this.apiServerUrl + ", auth: " + this.authServerUrl + ", birth: " + this.birthDate + ", expires: " + this.mExpiresIn;
    }

    public void setMail(String mail) {
        this.mMail = mail;
    }

    public static long expirationInMillis(long expiresIn) {
        // Measured from the moment of the call, not from when the token was issued; for example,
        // expiresIn 3600 gives now + 3,600,000 ms.
        return Clock.currentTimeMillis() + TimeUnit.SECONDS.toMillis(expiresIn);
    }

    public long expirationInMillis() {
        return expirationInMillis(this.mExpiresIn);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SamsungAccountInfo.class != o.getClass()) {
            return false;
        }
        SamsungAccountInfo that = (SamsungAccountInfo) o;
        // Mail, expiry, servers and birth date are ignored, so two infos with the same user and
        // token are equal even if those differ.
        if (!Objects.equals(this.userId, that.userId) || !Objects.equals(this.token, that.token)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{this.userId, this.token});
    }
}
