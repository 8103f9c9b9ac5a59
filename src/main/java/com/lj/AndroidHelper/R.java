package com.lj.AndroidHelper;

public final class R {
}
