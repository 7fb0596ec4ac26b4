// Stand-in for the P2P SDK's Java layer (com.baidu.library.TaskCreateInfo): what a download task is created
// from; the stand-in keeps the id that its create reply names and the stat context.
package com.baidu.library;

public class TaskCreateInfo {
    public String createId;
    public String statContext;
}
