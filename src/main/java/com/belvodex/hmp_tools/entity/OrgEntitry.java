package com.belvodex.hmp_tools.entity;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

/**
 * An organisation (branch company or service station) of GetOrgList, a node of the station tree:
 * it hangs under the one whose OrgId is its ParentId.
 */
public class OrgEntitry implements Serializable {
    @TreeNodeId
    private long OrgId;
    @TreeNodeLabel
    private String OrgName;
    @TreeNodePid
    private long ParentId;
}
