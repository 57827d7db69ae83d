package com.torbedor.iReader.View.box.listener;

public interface BoxIndexListener {
            /**
             * 当索引发生变化时
             *
             * @param mBoxView    box
             * @param lastIndex   上一个
             * @param currentIndex 当前position
             */
            void onIndexChanged(int mBoxView, int lastIndex, int currentIndex);


            /**
             * 当索引停止变化时
             *
             * @param mBoxView    box
             * @param lastIndex   上一个
             * @param currentIndex 当前position
             */
            void onIndexSettled(int mBoxView, int lastIndex, int currentIndex);

        }
