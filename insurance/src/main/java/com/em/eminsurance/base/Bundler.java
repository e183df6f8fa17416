/*
 * Three static helpers for version comparison, download and unzip, each returning true whatever
 * its arguments.
 */
package com.em.eminsurance.base;

class Bundler {

    static boolean compareVersion(String nativeVersion, String serverVersion) {

        return true;
    }

    static boolean download(String downloadUrl, String savePath) {

        return true;
    }

    static boolean unzip(String decompressZipPath) {

        return true;
    }

}
