package com.belratix.mandroid;

/**
 * 对外接口类的基类
 * Base of the SDK's entry classes (Track, Track4Recommend), which offer only static methods.
 */
public abstract class TObject {
}
