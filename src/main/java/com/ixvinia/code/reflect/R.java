package com.ixvinia.code.reflect;

public final class R {
}
