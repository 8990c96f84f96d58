package com.belvodex.hmp_multimediatool.vo;

import java.io.Serializable;

public class Attachment implements Serializable {
}
