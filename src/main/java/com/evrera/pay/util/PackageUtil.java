/*
 * Static helpers that query the host app through the Context from UmfContext: loading a class by
 * name, reading the signing certificate's RSA modulus, the version code and name, whether a
 * package is installed, and whether a runtime permission is granted. Most helpers catch the lookup
 * failures they expect and return a fallback of null, 0, an empty string or false instead of
 * throwing.
 */
package com.evrera.pay.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.evrera.pay.code.UmfContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class PackageUtil {

    private final static String logTag = PackageUtil.class.getSimpleName();

    /**
     * Private constructor, since the class only holds static methods.
     */
    private PackageUtil(){}


    /**
     * Returns null, after logging, when Class.forName throws an exception, so callers must check
     * the result before using it.
     */
    public static Class loadClass(String className) {
        Class clazz = null;

        try {
            clazz = Class.forName(className);
        }
        catch (Exception e) {
            UmfLog.e(logTag, e.getMessage(), e);
        }

        return clazz;
    }

    /**
     * Parses the first signing certificate of this app as X.509 and cuts the RSA modulus out of
     * the public key's toString text, which can take two forms.
     */
    public static String signatureModulus () {
        String moduleStr = null;

        X509Certificate x509cert = null;
        InputStream is = null;
        try {
            Context currentContext = UmfContext.getInstance();

            PackageInfo packageInfo = currentContext.getPackageManager().getPackageInfo(currentContext.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is read; an app with several signers yields just that
            // certificate's modulus.
            Signature signature = packageInfo.signatures[0];

            CertificateFactory certificateFactory = CertificateFactory.getInstance("");

            is = new ByteArrayInputStream(signature.toByteArray());

            x509cert = (X509Certificate) certificateFactory.generateCertificate(is);

            String rsaPublicKeyStr = x509cert.getPublicKey().toString();

            // RSA modulus: ....
            // RSA public exponent: 10001

            if (rsaPublicKeyStr.indexOf("modulus: ") < 0) {
                int indexModulus = rsaPublicKeyStr.indexOf("modulus=");
                moduleStr = rsaPublicKeyStr.substring(indexModulus + 8, rsaPublicKeyStr.indexOf(","));
            } else {
                // In the second form, "modulus: " is 9 characters long, and the value runs to the
                // first newline after it.
                int indexModulus = rsaPublicKeyStr.indexOf("modulus: ");
                int indexRn = rsaPublicKeyStr.indexOf("\n", rsaPublicKeyStr.indexOf("modulus:"));
                moduleStr = rsaPublicKeyStr.substring(indexModulus + 9, indexRn);
            }

            return moduleStr;
        }
        catch (CertificateException e) {
            UmfLog.e(logTag, e.getMessage(), e);
        }
        catch (PackageManager.NameNotFoundException e) {
            UmfLog.e(logTag, e.getMessage(), e);
        }

        // Reached only after a caught exception, so the caller gets null.
        return null;
    }


    /**
     * Returns 0 when the package lookup fails.
     */
    public static int versionCode(){

        int versionCode = 0;

        try {
            Context currentContext = UmfContext.getInstance();
            PackageManager packageManager = currentContext.getPackageManager();

            String packageName = currentContext.getPackageName();
            versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        String vCode = String.valueOf(versionCode);
        // Keeps only the last 8 digits of a longer code. For example, 1234567890 becomes
        // "34567890", which gives 34567890.
        if (vCode.length() > 8) {
            vCode = vCode.substring(vCode.length() - 8, vCode.length());

            versionCode = Integer.valueOf(vCode);
        }

        return versionCode;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String versionName(){

        String versionName = "";

        try {
            Context currentContext = UmfContext.getInstance();
            PackageManager packageManager = currentContext.getPackageManager();

            String packageName = currentContext.getPackageName();
            versionName = packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            ;
        }

        return versionName;
    }

    public static boolean isPackageInstalled (String packageName) {

        boolean isFound = false;

        try {
            Context currentContext = UmfContext.getInstance();
            PackageManager packageManager = currentContext.getPackageManager();

            // getPackageInfo throws NameNotFoundException for a missing package instead of
            // returning null, so the catch is what produces false.
            isFound = packageManager.getPackageInfo(packageName,0) != null;
        }
        catch (PackageManager.NameNotFoundException e) {
            UmfLog.e(logTag, e.getMessage(), e);
        }

        return isFound;
    }

    public static boolean hasPermission (String permission) {

        // Runtime permissions start at Android 6.0 (API 23); below that, permissions are granted
        // at install, so the method reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context currentContext = UmfContext.getInstance();

            int status = currentContext.checkSelfPermission(permission);

            return status == PackageManager.PERMISSION_GRANTED;
        }

        return true;
    }
}
