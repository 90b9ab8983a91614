/*
 * Keeps, for each tag, a list of PublishSubjects held by one shared instance. register adds a
 * fresh subject under a tag and returns it as an Observable. post pushes content into every
 * subject listed under the tag. unregister drops one subject or the whole tag.
 */
package com.cynevel.android.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {


    private static RxBus instance = null;
    /**
     * Maps a tag to its subjects. The two-argument unregister removes the key once its list is
     * empty.
     */
    private ConcurrentHashMap<Object, List<Subject>> subjectMapper = new ConcurrentHashMap<>();

    private RxBus(){}


    public static RxBus getInstance(){
        if (instance == null) {
            instance = new RxBus();
        }
        return instance;
    }


    public <T>Observable<T> register(Object tag){
        List<Subject> subjects = subjectMapper.get(tag);
        if(subjects == null){
            // A subscriber may unregister its own subject while a post walks the list.
            subjects = new CopyOnWriteArrayList<>();
            subjectMapper.put(tag, subjects);
        }
        // Each call makes a new subject, so two registrations on the same tag both receive every
        // post.
        Subject<T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }


    public void unregister(Object tag){
        List<Subject> subjects = subjectMapper.get(tag);
        if(null != subjects){
            // Removes the whole list, so every observable registered under this tag stops
            // receiving posts.
            subjectMapper.remove(tag);
        }
    }




    public RxBus unregister(Object tag, Observable<?> observable){
        if(observable == null){
            return getInstance();
        }
        List<Subject> subjects = subjectMapper.get(tag);
        if(null != subjects){
            // Removal is by identity with the object register returned; an observable that is not
            // a Subject throws ClassCastException at the cast.
            subjects.remove((Subject)observable);
            if(isEmpty(subjects)){
                subjectMapper.remove(tag);
            }
        }
        return getInstance();
    }


    public void post(Object content){
        // The tag is the fully qualified class name, e.g. posting a String uses
        // "java.lang.String".
        post(content.getClass().getName(),content);
    }

    public void post(Object tag, Object content){
        List<Subject> subjects = subjectMapper.get(tag);
        if (!isEmpty(subjects)) {
            // Delivery runs synchronously on the posting thread, in registration order.
            for (Subject subject : subjects) {
                subject.onNext(content);
            }
        }
    }



    public static boolean isEmpty(Collection<Subject> collection) {
        return collection == null || collection.isEmpty();
    }
}
