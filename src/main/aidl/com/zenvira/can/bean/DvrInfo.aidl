package com.zenvira.can.bean;

parcelable DvrInfo;
