// Stand-in for the player SDK (com.baidu.vast.utils.media.AudioEffect): an equalizer preset handed
// to the player.
package com.baidu.vast.utils.media;

public class AudioEffect {
    public int[] eqBandFrequency;
    public int[] eqBandBoostCut;
    public int[] effectValue;
}
