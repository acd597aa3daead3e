package fr.castorflex.android.flipimageview.library;

public final class R {
    public static final class attr {
        public static final int flipDrawable = 2130772028;
        public static final int flipDuration = 2130772029;
        public static final int flipInterpolator = 2130772030;
        public static final int flipRotations = 2130772031;
        public static final int isAnimated = 2130772026;
        public static final int isFlipped = 2130772027;
        public static final int reverseRotation = 2130772032;
    }
    public static final class bool {
        public static final int default_fiv_isAnimated = 2131165190;
        public static final int default_fiv_isFlipped = 2131165191;
        public static final int default_fiv_isRotationReversed = 2131165192;
    }
    public static final class id {
        public static final int none = 2131361809;
        public static final int x = 2131361814;
        public static final int y = 2131361815;
        public static final int z = 2131361816;
    }
    public static final class integer {
        public static final int default_fiv_duration = 2131427329;
        public static final int default_fiv_rotations = 2131427330;
    }
    public static final class styleable {
        public static final int FlipImageView_flipDrawable = 2;
        public static final int FlipImageView_flipDuration = 3;
        public static final int FlipImageView_flipInterpolator = 4;
        public static final int FlipImageView_flipRotations = 5;
        public static final int FlipImageView_isAnimated = 0;
        public static final int FlipImageView_isFlipped = 1;
        public static final int FlipImageView_reverseRotation = 6;
        public static final int[] FlipImageView = {
            2130772026, 2130772027, 2130772028, 2130772029,
            2130772030, 2130772031, 2130772032
        };
    }
}
