// Stand-in for com.facebook.react.PackageList, which React Native's autolinking generates: this app
// links no third-party React Native packages, so the list is empty.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    public ArrayList<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
