package animation;

import java.util.List;

import value.Keyframe;

/** The animation of an opacity (0 to 100), moving linearly between keyframes like any int. */
public class OpacityKeyframeAnimation extends IntegerKeyframeAnimation {

    public OpacityKeyframeAnimation(List<? extends Keyframe<Integer>> keyframes) {
        super(keyframes);
    }
}
