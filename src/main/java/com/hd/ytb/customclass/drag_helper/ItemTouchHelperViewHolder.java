package com.hd.ytb.customclass.drag_helper;

/**
 * 实现此接口的viewholder对象，如果选择了索引，则 ItemTouchHelper 会通知它(state=ACTION_STATE_DRAG)，
 * 当其被清除，则通知空闲(state= ACTION_STATE_IDLE。(也就是说一开始选择索引的时候，就不管你是直接拖动还是滑动还是不拖动，就执行这个，
 * 然后，松开后就执行onItemClear，当 ViewHolder.itemView 再次返回到其原始状态时，该状态应继续存在）
 */
public interface ItemTouchHelperViewHolder {

    /**
     * 如果选择了某个索引，则 ItemTouchHelper 会通知 ItemTouchHelperViewHolder 实现，
     * 当ViewHolder的itemView再次返回到其原始状态时，该状态应继续存在
     */
    void onItemSelected();


    /**
     * 当删除或移动完成后或发生该取消操作，Called when the {@link ItemTouchHelper} has completed the move 或
     * swipe, 被调用时应该清空 ViewHolder's（例如删除装饰或动画）任何有效状态
     */
    void onItemClear();
}
