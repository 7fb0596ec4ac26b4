package com.bralatec.themeskin.loader

/**
 * 换肤观察者
 */
interface ISkinChangeListener
