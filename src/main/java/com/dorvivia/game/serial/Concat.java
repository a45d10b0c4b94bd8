package com.dorvivia.game.serial;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 串行执行的步骤，每一步调用 next() 后执行下一步
 */
public class Concat {

    private final List<Function> mFunctions = new ArrayList<>();
    private int mIndex;

    public static Concat create() {
        return new Concat();
    }

    public Concat concat(Function... functions) {
        for (Function function : functions) {
            mFunctions.add(function);
        }
        return this;
    }

    /**
     * Runs the next step; past the last one it does nothing.
     */
    public void next() {
        if (mIndex < mFunctions.size()) {
            mFunctions.get(mIndex++).run(this);
        }
    }

    public interface Function {
        void run(Concat concat);
    }
}
