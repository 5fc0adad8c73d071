/*
 * Shows one attendance group's guests as a list, or an empty-state view when the group has no
 * guests. The list and group index come from the two-argument constructor. onActivityCreated
 * reloads them from the arguments bundle, finds the views and attaches an
 * InvationsCountListAdapter built from both.
 */
package com.easy.wed.activity.invcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.easy.wed.R;
import com.easy.wed.activity.adapter.InvationsCountListAdapter;
import com.easy.wed.activity.bean.InvationCountDataBean;
import com.easy.wed.activity.fragment.AbstractBaseFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;

/**
 * 来宾统计详细信息页面
 */
public class InvationCountFragment extends AbstractBaseFragment{

    private List<InvationCountDataBean> list=new ArrayList<InvationCountDataBean>();
    private int type;
    private InvationsCountListAdapter adapter;
    private ListView invations_lv;
    private LinearLayout invations_nodataview;
    /**
     * Used when the system recreates the fragment; the list and type then come only from the
     * arguments bundle.
     */
    public InvationCountFragment(){}
    @SuppressLint("ValidFragment")
    public InvationCountFragment(List<InvationCountDataBean> list,int type){
        this.list=list;
        this.type=type;
        // Also kept in the arguments, for the instance that the system recreates.
        Bundle args=new Bundle();
        args.putSerializable("list",(Serializable) list);
        args.putInt("type",type);
        setArguments(args);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_invationcount, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments()!=null) {
            // The bundle copy replaces whatever the constructor stored in the fields.
            list=(List<InvationCountDataBean>) getArguments().getSerializable("list");
            type=getArguments().getInt("type");
        }
        // initView has to run after onCreateView, because it looks views up through getView().
        initView();
        initData();
    }

    public void initView(){
        invations_lv=(ListView)getView().findViewById(R.id.invations_lv);
        invations_nodataview=(LinearLayout)getView().findViewById(R.id.invations_nodata_rela);
    }

    public void initData(){
        adapter=new InvationsCountListAdapter(getActivity(), list,type);
        Logger.log("info", "listsize="+list.size());
        invations_lv.setAdapter(adapter);
        // An empty list shows only the no-data layout, and a non-empty list hides that layout.
        if (list.size()>0) {
            invations_nodataview.setVisibility(View.GONE);
        }else{
            invations_nodataview.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }
}
