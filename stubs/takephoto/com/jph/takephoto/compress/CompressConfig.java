// Stand-in for TakePhoto's com.jph.takephoto.compress.CompressConfig (library not served): the most
// bytes and the longest side in pixels a compressed image may have (no limit unless set).
package com.jph.takephoto.compress;

public class CompressConfig {
    private int maxSize = Integer.MAX_VALUE;
    private int maxPixel = Integer.MAX_VALUE;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
