package com.cytavo.jmessage.fragment;

/**
 * Loads the chances from the start.
 */
class ChanceLoadTask implements Runnable {
    /**
     * the holder of the chance fragment.
     */
    final ChanceFragmentHolder holder;
    
    /**
     * We need this class outer instance.
     * @param holder the holder class for ChanceFragment
     */
    ChanceLoadTask(ChanceFragmentHolder holder) {
        this.holder = holder;
    }
    
    /**
     * 0 loads from the start. This is the same loadChances(0) call a pull-down refresh makes.
     */
    @Override
    public void run() {
        this.holder.chanceFragment.loadChances(0);
    }
    
}
