/*
 * Runs a server request on an AsyncTask background thread and hands the answer back on the UI
 * thread through a template method. A subclass implements doBack to pick which CommonServiceImpl
 * call to make, and OnpostEx to use a non-null result. A null result shows a failure toast
 * instead. When the constructor flag is true, a wait layer is shown before the request and closed
 * after it on either outcome.
 */
package com.belvodex.hmp_003.util;

import android.content.Context;
import android.os.AsyncTask;

import com.belvodex.hmp_003.service.impl.CommonServiceImpl;
import com.belvodex.hmp_tools.entity.BaseInputEntity;
import com.belvodex.hmp_tools.util.WaitLayer;
import com.tt.android.util.TTDialogUtil;

/**
 *@Title AsyncTask<E, Void, BaseInputEntity<T>>
 *@Descrption 该类基于AsyncTask编写，主要起到在线程执行过程：
 *在PreExecute中显示waitlayer的作用
 *
 */
public abstract class BaseAsyncTask<E,T> extends AsyncTask<E, Void, BaseInputEntity<T>>{
	protected CommonServiceImpl commonService;
	
	protected  WaitLayer waitLayer = null;

	protected Context context;
	public BaseAsyncTask(Context context,Boolean flag)
	{
		this.context = context;
		
		// flag is a Boolean that is unboxed here, so passing null throws NullPointerException.
		if(flag)
			waitLayer = new WaitLayer(context, true,false);
		
		// Each task builds its own service from the given context, and doInBackground passes it to
		// doBack.
		commonService = new CommonServiceImpl(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		super.onPreExecute();
		if (waitLayer != null)
			waitLayer.show();
	}

	/**
	 * 注意该方法的返回值是我们封装的BaseInputEntity<T>
	 **/
	@Override
	protected BaseInputEntity<T> doInBackground(E... params) {
		
		return doBack(commonService,params);
	}
	/**
	 * 该类onPostExecute的作用是在线程完成以后：
	 * <br>
	 * 关闭waitLayout
	 * <br>
	 * 如果为null调用接口失败。否则调用OnpostEx（BaseInputEntity<T>)
	 * <br>
	 * 使用了模版方法的运用
	 **/
	@Override
	protected void onPostExecute(BaseInputEntity<T> result) {
		super.onPostExecute(result);
		if (waitLayer != null)
			waitLayer.close();
		if(result!=null)
		{
			OnpostEx(result);
		}
		else
		{
			TTDialogUtil.showMyToast(context, "接口调用失败");
		}
	}
	
	
	
	/**
	 *用户需要自己写实现的方法。
	 *@Descrption 最后在onPostExecute的方法中会调用此方法，
	 *@param result 为
	 *doBack返回的BaseInputEntity<T>实体(不为null)
	 */
	protected abstract void OnpostEx(BaseInputEntity<T> result);
	
	
	
	/**
	 *用户需要自己写实现的方法。
	 *@Descrption 此方法的作用是传入commServive（里面有各种服务器数据请求方法的实现），
	 *通过传入该类，实现不同数据请求类的传递，把方法的具体执行交给调用者本身。
	 */
	protected abstract BaseInputEntity<T> doBack(CommonServiceImpl commonService,E... params);
	
		
}
