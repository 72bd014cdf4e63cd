// Stand-in for the QiYu (Unicorn) customer-service chat SDK (a chat service that can't be had here):
// the chat screen, here an empty view.
package com.qiyukf.unicorn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ServiceMessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }
}
