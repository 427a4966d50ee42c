/*
 * Copies the same seven job fields between Job and MJob in both directions, and builds a Job from
 * a ChanceBean. Each method allocates a new target and assigns its fields directly. A null
 * argument throws NullPointerException.
 */
package com.cytavo.jmessage.utils;

import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.mqtt.model.Job;
import com.cytavo.jmessage.mqtt.model.MJob;

public class JobConverter {

	public static MJob toMJob(Job j){
		MJob job = new MJob();
		job.jobId = j.jobId;
		job.experience = j.experience;
		job.salaryMax = j.salaryMax;
		job.salaryMin = j.salaryMin;
		job.degree = j.degree;
		job.occupation = j.occupation;
		job.company = j.company;
		return job;
	}
	
	public static Job toJob(MJob mj){
		Job job = new Job();
		job.jobId = mj.jobId;
		job.experience = mj.experience;
		job.salaryMax = mj.salaryMax;
		job.salaryMin = mj.salaryMin;
		job.degree = mj.degree;
		job.occupation = mj.occupation;
		job.company = mj.company;
		return job;
	}
	
	/**
	 * Field names map across as follows: salary start and end become salaryMin and salaryMax, work
	 * experience becomes experience, education level becomes degree, position name becomes
	 * occupation, and corp name becomes company.
	 */
	public static Job fromChance(ChanceBean chance){
		Job job = new Job();
		job.jobId = chance.getJobId();
		job.experience = chance.getWorkExperience();
		job.salaryMax = chance.getSalaryEnd();
		job.salaryMin = chance.getSalaryStart();
		job.degree = chance.getEducationLevel();
		job.occupation = chance.getPositionName();
		job.company = chance.getCorpName();
		return job;
	}
}
