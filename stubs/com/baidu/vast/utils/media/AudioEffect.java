// Stand-in for the player SDK (com.baidu.vast.utils.media.AudioEffect): an equalizer preset handed
// to the player.
package com.baidu.vast.utils.media;

public class AudioEffect {
    public float[] eqBandFrequency;
    public float[] eqBandBoostCut;
    public int[] effectValue;
}
